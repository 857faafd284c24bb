/*
 * Four public strings: requestId, videoId, uploadAddress and uploadAuth; no behaviour.
 */
package net.nordario.resplashdemo.bean;

public class ShortVideo {
	public String requestId;
	public String videoId;
	public String uploadAddress;
	public String uploadAuth;

}
