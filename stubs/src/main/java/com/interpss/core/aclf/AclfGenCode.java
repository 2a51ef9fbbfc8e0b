/*
 * Stand-in for the load-flow library's generator code of a bus (com.interpss.core.aclf), which no registry serves.
 */
package com.interpss.core.aclf;

public enum AclfGenCode { GEN_PQ, GEN_PV, SWING, NON_GEN }
