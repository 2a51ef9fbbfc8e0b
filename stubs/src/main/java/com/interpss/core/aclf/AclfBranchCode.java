/*
 * Stand-in for the load-flow library's AC branch code (com.interpss.core.aclf), which no registry serves.
 */
package com.interpss.core.aclf;

public enum AclfBranchCode { LINE, XFORMER }
