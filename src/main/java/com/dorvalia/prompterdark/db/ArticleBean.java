/*
 * Declares an empty class with no fields or methods.
 */
package com.dorvalia.prompterdark.db;

public class ArticleBean {
}
