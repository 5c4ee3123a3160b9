/*
 * Checked exception that carries a numeric status code with its message; toString prints both.
 */
package com.tallavik.android.ui.utils;

public class WSException extends Exception
{
	public int code;
	
	public int getErrorCode()
	{
		return code;
	}
  
	public WSException()
	{
		super();
	}
	
	public WSException(int errorCode, String msg)
	{
		super(msg);
		code = errorCode;
	}
	
	@Override
	public String toString() 
	{
        return "StatusCode:" + code + ", message:" + getMessage();
    }
}
