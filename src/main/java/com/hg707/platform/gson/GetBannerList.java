/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.hg707.platform.gson;

public class GetBannerList {

}
