package com.fendador.pqs.datastore;

/**
 * This enum indicates the type of measurements we collect,
 * or the destination of these measurements.
 */
enum Type
{
    /**
     * Every measurement kind or destination; a new constant widens every switch.
     */
    measured, reference, spot
}
