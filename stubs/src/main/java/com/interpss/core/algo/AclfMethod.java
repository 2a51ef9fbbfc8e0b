/*
 * Stand-in for the load-flow library's load-flow method choice (com.interpss.core.algo), which
 * no registry serves. NR is Newton-Raphson; a bus mismatch is the same for every method.
 */
package com.interpss.core.algo;

public enum AclfMethod { NR }
