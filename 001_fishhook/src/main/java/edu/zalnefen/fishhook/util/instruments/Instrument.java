/*
 * Base type for instruments, each taking a reading through measure().
 */
package edu.zalnefen.fishhook.util.instruments;

public abstract class Instrument {
    public abstract void measure();
}
