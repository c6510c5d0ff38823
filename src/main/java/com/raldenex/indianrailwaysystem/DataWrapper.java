/*
 * Holds a list of Between_ST_GS items in one Serializable object; the constructor keeps the given
 * list reference and getTrains returns it.
 */
package com.raldenex.indianrailwaysystem;

import com.raldenex.indianrailwaysystem.adapters.Between_ST_GS;

import java.io.Serializable;
import java.util.List;

public class DataWrapper implements Serializable {
	  private List<Between_ST_GS> trains;
	  public DataWrapper(List<Between_ST_GS> listitems) {
	    this.trains = listitems;
	  }
	  public List<Between_ST_GS> getTrains() {
	    return trains;
	  }
	}
