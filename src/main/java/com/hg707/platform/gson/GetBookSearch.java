package com.hg707.platform.gson;

/** book/search answers in the shape of a book list. */
public class GetBookSearch extends GetBookList {
}
