package com.calnelor.xplat.galaxy.framework.context;

/**
 * Stand-in for the galaxy framework's context service. The code only has it injected and calls
 * none of its members, so the stand-in holds none.
 */
public class ContextService {
}
