/*
 * Holds the ordered list of ranked drinks that WebDataThread fills and the app reads, with every
 * method synchronized on the instance. replaceRanking swaps the whole list and records the time.
 * appendRanking adds without touching that time, so WebDataThread's 30-second refresh window
 * counts from the last full replace. The complete flag tells readers whether more entries may
 * exist on the server.
 */
package com.LEO.Mr_Bartender;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

public class DrinkRanking
{
	private ArrayList rankings = new ArrayList();
	private boolean complete;
	private long lastUpdated;
	
	public DrinkRanking()
	{
	}	
	
	private synchronized void setLastUpdated(long time)
	{
		lastUpdated = time;	
	}
	
	public synchronized long getLastUpdated()
	{
		return lastUpdated ;	
	}
	public synchronized ArrayList getRanking(int startPlace)
	{
		if (rankings.size() == 0)
		{
			Log.w("DrinkRankingInfo","Size of getRankingData is 0");			
		}
		// Returns a copy from startPlace to the end; a startPlace at or past the size gives an
		// empty list, and each element must be a RankedDrink.
		ArrayList copy = new ArrayList();
		for (int i = startPlace; i < rankings.size(); ++i)
		{
			copy.add((RankedDrink)rankings.get(i));
		}
		return copy; 
	}

	public synchronized void replaceRanking(ArrayList data) 
	{
		rankings.clear();
		rankings.addAll(data);
		setLastUpdated(new Date().getTime());
	}
	
	public synchronized void setComplete(boolean b) 
	{
		complete = b;
	}

	public synchronized boolean isComplete() 
	{
		return complete;
	}

	public synchronized int size() 
	{
		if (rankings.size() == 0)
		{
			Log.w("DrinkRankingInfo","Size is zero");
		}
		
		return rankings.size();
	}

	public synchronized void appendRanking(ArrayList data) 
	{
		rankings.addAll(data);
	}

}
