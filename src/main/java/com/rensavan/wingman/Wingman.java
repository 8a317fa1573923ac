/*
 * One static logger for every class in the mod, created when the class loads.
 */
package com.rensavan.wingman;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What the whole mod shares: its logger.
 */
public class Wingman {
    public static final Logger LOGGER = LoggerFactory.getLogger("wingman");
}
