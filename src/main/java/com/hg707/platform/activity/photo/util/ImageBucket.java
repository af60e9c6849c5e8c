package com.hg707.platform.activity.photo.util;

import java.util.List;

/**
 * 相册数据 bean
 */
public class ImageBucket {
		//相册中图片的数量
		public int count = 0;
		
		//相册名称
	    public String bucketName;
	    
	    //相册中的图片
	    public List<ImageItem> imageList;
	}
