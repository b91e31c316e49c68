/*
 * Wraps a stream so that skip keeps going until the requested count is reached or the stream ends.
 */
package com.LEO.Mr_Bartender;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class SkipFullyInputStream extends FilterInputStream
{
	public SkipFullyInputStream(InputStream in) {
		super(in);
	}
	@Override
	public long skip(long amt) throws IOException
	{
		long totaledAmt=0;
		long skipped=0;
		
		while(totaledAmt<amt)
		{
			skipped=in.skip(amt-totaledAmt);
			// When the inner skip makes no progress, reading one byte tells end of stream from a
			// stall. For example, skip(10) returns 7 if only 7 bytes remain.
			if(skipped==0)
			{
				if(read()<0)
					break;
				skipped=1;
			}
			totaledAmt+=skipped;
		}
		return totaledAmt;
	}
}
