package edu.zalnefen.fishhook.util;

/**
 * Names of objects based on their object reference IDs. It is handed to the message log, which
 * keeps the sender names as sent and asks it for nothing.
 */
public class NameCache {
}
