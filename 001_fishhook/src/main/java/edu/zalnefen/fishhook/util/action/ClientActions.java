/*
 * Declares ClientActions, a public class with no fields or methods.
 */
package edu.zalnefen.fishhook.util.action;

public class ClientActions
{
}
