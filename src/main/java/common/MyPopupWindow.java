/*
 * Keeps only a Context and a showing flag that starts false, and defines no methods.
 */
package common;

import android.content.Context;

public class MyPopupWindow {
	Context context;
	boolean showing = false;
	public MyPopupWindow(Context context){
		this.context = context;
		
	}
}
