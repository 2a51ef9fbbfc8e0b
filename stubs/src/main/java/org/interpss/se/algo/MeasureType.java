/*
 * Stand-in for the load-flow library's state-estimation measurement type (org.interpss.se.algo),
 * which no registry serves.
 */
package org.interpss.se.algo;

public enum MeasureType { P, Q, VOLT_MAG }
