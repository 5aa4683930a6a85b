/*
 * Declares an Artist type that has no fields or methods.
 */
package com.zentabex.musicafunk.Pojo;

public class Artist {
}
