/*
 * Declares a class with no fields, methods or constructors.
 */
package edu.zalnefen.fishhook.util.avatar;

public class AvatarDigester
{
}
