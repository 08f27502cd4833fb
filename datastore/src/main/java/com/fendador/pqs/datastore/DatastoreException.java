/*
 * Exception raised by the datastore classes. Each constructor passes its message, its cause or
 * both unchanged to PQSException.
 */
package com.fendador.pqs.datastore;

import com.fendador.pqs.common.PQSException;

public class DatastoreException extends PQSException
{
	public DatastoreException()
	{
		super();
	}

	public DatastoreException(String msg)
	{
		super(msg);
	}

	public DatastoreException(Exception ex)
	{
		super(ex);
	}

	public DatastoreException(String msg,Exception ex)
	{
		super(msg, ex);
	}
}
