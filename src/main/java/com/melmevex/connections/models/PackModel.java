package com.melmevex.connections.models;

/**
 * One pack of the sync reply.
 */
public class PackModel {
}
