/*
 * Defines a program entry point whose main method ignores its arguments and returns immediately.
 */
package edu.zalnefen.wwwic.conversations;

public class TestDriver {


    public static void main(String[] args) {


    }


}
