/*
 * Enumerates three invocation methods: SCHEDULED, AGENTONDEMAND and USERINITIATED.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.domain.base;

public enum InvocationMethod {
    SCHEDULED,
    AGENTONDEMAND,
    USERINITIATED
}
