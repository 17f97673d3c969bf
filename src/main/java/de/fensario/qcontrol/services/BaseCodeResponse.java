package de.fensario.qcontrol.services;

/**
 * Common type of the answers that the request tasks hand back.
 */
public class BaseCodeResponse {
}
