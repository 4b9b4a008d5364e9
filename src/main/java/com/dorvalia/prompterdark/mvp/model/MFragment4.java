/*
 * Declares an empty model class with no fields or methods.
 */
package com.dorvalia.prompterdark.mvp.model;

public class MFragment4 {
}
