package com.dorrira.MyDroidLib.inject;

public class y {

	private static final ViewInjector viewInjector = new ViewInjector();

	public static ViewInjector view() {
		return viewInjector;
	}
}
