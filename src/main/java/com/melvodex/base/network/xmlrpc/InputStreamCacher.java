/*
 * Reads an input stream fully into memory once, so the same bytes can be read many times. Each
 * getInputStream call returns a fresh stream over a copy of the cached bytes. It returns null when
 * the source was null, when reading failed, or after close.
 */
package com.melvodex.base.network.xmlrpc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

 public class InputStreamCacher{

	private  ByteArrayOutputStream byteArrayOutputStream = null;
	
	public InputStreamCacher(InputStream inputStream){
		if (!isNull(inputStream)) {
			byteArrayOutputStream = new ByteArrayOutputStream();
			int read = 0;
			byte[] buff = new byte[1024];
			try {
				// On IOException the cache is dropped and stays null. The source stream is left open.
				while ((read = inputStream.read(buff)) > -1) {
					byteArrayOutputStream.write(buff, 0, read);
				}
				byteArrayOutputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				byteArrayOutputStream = null;
			}
		}
	}
	
	private boolean isNull(OutputStream outputStream){
		return null == outputStream;
	}
	
	private boolean isNull(InputStream inputStream){
		return null == inputStream;
	}
	
	/**
	 * A second call finds the buffer already null; the exception is caught and the field stays
	 * null.
	 */
	public void close(){
		try {
			byteArrayOutputStream.close();
			byteArrayOutputStream = null;
		} catch (Exception e) {
			byteArrayOutputStream= null;
		}
	}
	
	public InputStream getInputStream(){
		if (isNull(byteArrayOutputStream)) {
			
			return null;
		}
		return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
	}
}
