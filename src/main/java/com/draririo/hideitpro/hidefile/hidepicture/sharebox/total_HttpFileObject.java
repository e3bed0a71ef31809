package com.draririo.hideitpro.hidefile.hidepicture.sharebox;

/**
 * This is http file object , it has all the data which will be used to download or stream file from the server 
 *
 */
public class total_HttpFileObject 
{
	public String fileThumbnailUrl;
	public String fileDownloadUrl;
	/**
	 * These boxed Long fields stay null until assigned.
	 */
	public Long   fileSize;
	public Long   uploadTime;
}
