/*
 * Stand-in for the load-flow library's load code of a bus or load (com.interpss.core.aclf), which no registry serves.
 */
package com.interpss.core.aclf;

public enum AclfLoadCode { CONST_P, NON_LOAD }
