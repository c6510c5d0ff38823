/*
 * Holds a list of Live_GS items in one Serializable object, in the same way as DataWrapper: it
 * keeps the list reference it was given and returns it.
 */
package com.raldenex.indianrailwaysystem;

import com.raldenex.indianrailwaysystem.adapters.Live_GS;

import java.io.Serializable;
import java.util.List;

public class DataWrapper_Live implements Serializable {
	  private List<Live_GS> trains;
	  public DataWrapper_Live(List<Live_GS> listitems) {
	    this.trains = listitems;
	  }
	  public List<Live_GS> getTrains() {
	    return trains;
	  }
	}
