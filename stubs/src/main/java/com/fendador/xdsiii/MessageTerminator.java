/*
 * Stand-in for the instrument communications library (com.fendador.xdsiii), which is not in the
 * repository and is served by no package registry. Written from its callers in driver and
 * icplate; its far end is a simulated instrument in this process (see SimulatedInstrument).
 */
package com.fendador.xdsiii;

/** How a reply ends: a status block (a status code followed by two whitespace characters), or nothing (whatever arrives in time). */
public enum MessageTerminator {
    STATUS_CODE_WITH_TWO_WHITESPACES, NONE
}
