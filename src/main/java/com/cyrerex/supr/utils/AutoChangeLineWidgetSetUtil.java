/*
 * Lays out one, two or three strings over up to three rows of text views, hiding the rows and
 * slots it doesn't need. It hides the whole container when the list is empty or has more than
 * three entries. Whether items share a row is decided by adding their String lengths and comparing
 * the sum with fixed limits: 15 for a pair and 13 for all three. The fit is therefore by character
 * count, not by measured width. The same rules run either through an instance built once with the
 * views and refreshed by setData, or through the static SetData, which takes the views on each
 * call.
 */
package com.cyrerex.supr.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Keeps the list and the views so setData can be called again after the list changes. The list is
 * held by reference, so its contents are read at each call and not at construction.
 */
public class AutoChangeLineWidgetSetUtil {

	List<String> dataList;
	RelativeLayout rl;
	/**
	 * ll1, ll2 and ll3 are rows one, two and three; ll2 is shown exactly when a text goes into
	 * tv21 and ll3 when one goes into tv31.
	 */
	LinearLayout ll1,ll2,ll3;
	/**
	 * Names give the row, then the slot: row one has three slots, row two has two and row three
	 * has one.
	 */
	TextView tv11,tv12,tv13,tv21,tv22,tv31;
	
	public AutoChangeLineWidgetSetUtil (List<String> dataList, RelativeLayout rl,
									LinearLayout ll1, LinearLayout ll2, LinearLayout ll3,
									TextView tv11, TextView tv12,TextView tv13,
									TextView tv21, TextView tv22, TextView tv31){
		this.dataList = dataList;
		this.rl = rl;
		this.ll1 = ll1;
		this.ll2 = ll2;
		this.ll3 = ll3;
		this.tv11 = tv11;
		this.tv12 = tv12;
		this.tv13 = tv13;
		this.tv21 = tv21;
		this.tv22 = tv22;
		this.tv31 = tv31;
	}
	
	public void setData(){
		//设置数据
		String str1 = "";
		String str2 = "";
		String str3 = "";
		// Only sizes 1 to 3 are laid out; 0, and anything larger, falls through to hiding rl.
		int dataListLenth = dataList.size();
		switch(dataListLenth){
		case 0:
			// Only the container is hidden; the child views keep whatever visibility and text an
			// earlier call left them.
			rl.setVisibility(View.GONE);
			break;
		case 1:
			rl.setVisibility(View.VISIBLE);
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);
			tv11.setVisibility(View.VISIBLE);
			tv12.setVisibility(View.GONE);
			tv13.setVisibility(View.GONE);
			tv11.setText(dataList.get(0));
			break;
		case 2:
			str1 = dataList.get(0);
			str2 = dataList.get(1);
			rl.setVisibility(View.VISIBLE);
			ll1.setVisibility(View.VISIBLE);
			// Two items never need a third row, so ll3 is hidden before the fit test decides
			// between one and two rows.
			ll3.setVisibility(View.GONE);
			// Two items share row one only if their lengths total 15 or less; for example, lengths
			// 8 and 9 give 17, so the second item moves to tv21 on row two.
			if((str1.length() + str2.length()) > 15){
				// 一行放不下 █ █ █ █□□□□ █ █ █ █□□□□ █ █ █ █
				// 分两行读
				ll2.setVisibility(View.VISIBLE);
				tv11.setVisibility(View.VISIBLE);
				tv12.setVisibility(View.GONE);
				tv13.setVisibility(View.GONE);
				
				tv21.setVisibility(View.VISIBLE);
				tv22.setVisibility(View.GONE);
				
				tv11.setText(dataList.get(0));
				tv21.setText(dataList.get(1));
			}
			else{
				// 能放下
				// 分一行读
				ll2.setVisibility(View.GONE);
				tv11.setVisibility(View.VISIBLE);
				tv12.setVisibility(View.VISIBLE);
				tv13.setVisibility(View.GONE);
				
				tv11.setText(dataList.get(0));
				tv12.setText(dataList.get(1));
			}
			break;
		case 3:
			str1 = dataList.get(0);
			str2 = dataList.get(1);
			str3 = dataList.get(2);
			rl.setVisibility(View.VISIBLE);
			ll1.setVisibility(View.VISIBLE);
			// Row one keeps the first pair only if items one and two total 15 or less; otherwise
			// item one sits alone, and items two and three are tested as a pair for row two.
			if((str1.length() + str2.length()) > 15){
				// 一行放不下 █ █ █ █□□□□ █ █ █ █□□□□ █ █ █ █
				if((str2.length() + str3.length()) > 15){
					// 每行只能放一个
					// 分三行读
					ll2.setVisibility(View.VISIBLE);
					// For example, lengths 10, 6 and 12 give pair sums of 16 and 18, both over 15,
					// so each item gets its own row.
					ll3.setVisibility(View.VISIBLE);
					tv11.setVisibility(View.VISIBLE);
					tv12.setVisibility(View.GONE);
					tv13.setVisibility(View.GONE);
					
					tv21.setVisibility(View.VISIBLE);
					tv22.setVisibility(View.GONE);
					
					tv31.setVisibility(View.VISIBLE);
							
					tv11.setText(dataList.get(0));
					tv21.setText(dataList.get(1));
					tv31.setText(dataList.get(2));
				}
				else {
					// 只能放两个
					//只能分两行读
					ll2.setVisibility(View.VISIBLE);
					// For example, lengths 10, 6 and 5: the sum of 16 puts item one alone, and the
					// sum of 11 lets items two and three share row two.
					ll3.setVisibility(View.GONE);
					tv11.setVisibility(View.VISIBLE);
					tv12.setVisibility(View.GONE);
					tv13.setVisibility(View.GONE);
					
					tv21.setVisibility(View.VISIBLE);
					tv22.setVisibility(View.VISIBLE);
					
					tv11.setText(dataList.get(0));
					tv21.setText(dataList.get(1));
					tv22.setText(dataList.get(2));
				}
			}
			else {
				// 一行能放下
				if((str1.length() + str2.length() + str3.length()) > 13){
					// 只能放两个
					// 由于空格的原因放不下三个
					// 分两行读
					ll2.setVisibility(View.VISIBLE);
					// Reached when items one and two fit within 15 but all three exceed the lower
					// limit of 13; for example, 5, 4 and 5 total 14, so item three drops to tv21.
					ll3.setVisibility(View.GONE);
					tv11.setVisibility(View.VISIBLE);
					tv12.setVisibility(View.VISIBLE);
					tv13.setVisibility(View.GONE);
					
					tv21.setVisibility(View.VISIBLE);
					tv22.setVisibility(View.GONE);
					tv11.setText(dataList.get(0));
					tv12.setText(dataList.get(1));
					tv21.setText(dataList.get(2));
				}
				else {
					// 可以放三个
					// 分一行读
					ll2.setVisibility(View.GONE);
					// All three fit on row one; for example, lengths 4, 4 and 5 total exactly 13.
					ll3.setVisibility(View.GONE);
					tv11.setVisibility(View.VISIBLE);
					tv12.setVisibility(View.VISIBLE);
					tv13.setVisibility(View.VISIBLE);
					tv11.setText(dataList.get(0));
					tv12.setText(dataList.get(1));
					tv13.setText(dataList.get(2));
				}
			}
			break;
		// More than three entries are hidden entirely rather than cut down to the first three.
		default:
			rl.setVisibility(View.GONE);
			break;
		}
	}
	
	
	/**
	 * Applies the same layout rules as setData, but to views passed on each call and with no
	 * instance state, so one method can serve several groups of views.
	 */
	public static void SetData(List<String> dataList, RelativeLayout rl,
			LinearLayout ll1, LinearLayout ll2, LinearLayout ll3,
			TextView tv11, TextView tv12,TextView tv13,
			TextView tv21, TextView tv22, TextView tv31){
		//设置数据
		String str1 = "";
		String str2 = "";
		String str3 = "";
		// Dispatches on size just as setData does: 0 or more than 3 hides rl.
		int dataListLenth = dataList.size();
		switch(dataListLenth){
		case 0:
			rl.setVisibility(View.GONE);
			break;
		case 1:
			rl.setVisibility(View.VISIBLE);
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);
			tv11.setVisibility(View.VISIBLE);
			tv12.setVisibility(View.GONE);
			tv13.setVisibility(View.GONE);
			tv11.setText(dataList.get(0));
			break;
		case 2:
			str1 = dataList.get(0);
			str2 = dataList.get(1);
			rl.setVisibility(View.VISIBLE);
			ll1.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.GONE);
			// Uses the same pair limit of 15 characters as the instance method.
			if((str1.length() + str2.length()) > 15){
				// 一行放不下 █ █ █ █□□□□ █ █ █ █□□□□ █ █ █ █
				// 分两行读
				ll2.setVisibility(View.VISIBLE);
				tv11.setVisibility(View.VISIBLE);
				tv12.setVisibility(View.GONE);
				tv13.setVisibility(View.GONE);
				
				tv21.setVisibility(View.VISIBLE);
				tv22.setVisibility(View.GONE);
				
				tv11.setText(dataList.get(0));
				tv21.setText(dataList.get(1));
			}
			else{
				// 能放下
				// 分一行读
				ll2.setVisibility(View.GONE);
				tv11.setVisibility(View.VISIBLE);
				tv12.setVisibility(View.VISIBLE);
				tv13.setVisibility(View.GONE);
				
				tv11.setText(dataList.get(0));
				tv12.setText(dataList.get(1));
			}
			break;
		case 3:
			str1 = dataList.get(0);
			str2 = dataList.get(1);
			str3 = dataList.get(2);
			rl.setVisibility(View.VISIBLE);
			ll1.setVisibility(View.VISIBLE);
			if((str1.length() + str2.length()) > 15){
				// 一行放不下 █ █ █ █□□□□ █ █ █ █□□□□ █ █ █ █
				if((str2.length() + str3.length()) > 15){
					// 每行只能放一个
					// 分三行读
					ll2.setVisibility(View.VISIBLE);
					// Each item on its own row, because both adjacent pairs exceed 15.
					ll3.setVisibility(View.VISIBLE);
					tv11.setVisibility(View.VISIBLE);
					tv12.setVisibility(View.GONE);
					tv13.setVisibility(View.GONE);
					
					tv21.setVisibility(View.VISIBLE);
					tv22.setVisibility(View.GONE);
					
					tv31.setVisibility(View.VISIBLE);
							
					tv11.setText(dataList.get(0));
					tv21.setText(dataList.get(1));
					tv31.setText(dataList.get(2));
				}
				else {
					// 只能放两个
					//只能分两行读
					ll2.setVisibility(View.VISIBLE);
					ll3.setVisibility(View.GONE);
					tv11.setVisibility(View.VISIBLE);
					tv12.setVisibility(View.GONE);
					tv13.setVisibility(View.GONE);
					
					tv21.setVisibility(View.VISIBLE);
					tv22.setVisibility(View.VISIBLE);
					
					tv11.setText(dataList.get(0));
					tv21.setText(dataList.get(1));
					tv22.setText(dataList.get(2));
				}
			}
			else {
				// 一行能放下
				if((str1.length() + str2.length() + str3.length()) > 13){
					// 只能放两个
					// 由于空格的原因放不下三个
					// 分两行读
					ll2.setVisibility(View.VISIBLE);
					// All three total more than 13, so item three moves to row two alone.
					ll3.setVisibility(View.GONE);
					tv11.setVisibility(View.VISIBLE);
					tv12.setVisibility(View.VISIBLE);
					tv13.setVisibility(View.GONE);
					
					tv21.setVisibility(View.VISIBLE);
					tv22.setVisibility(View.GONE);
					tv11.setText(dataList.get(0));
					tv12.setText(dataList.get(1));
					tv21.setText(dataList.get(2));
				}
				else {
					// 可以放三个
					// 分一行读
					ll2.setVisibility(View.GONE);
					ll3.setVisibility(View.GONE);
					tv11.setVisibility(View.VISIBLE);
					tv12.setVisibility(View.VISIBLE);
					tv13.setVisibility(View.VISIBLE);
					tv11.setText(dataList.get(0));
					tv12.setText(dataList.get(1));
					tv13.setText(dataList.get(2));
				}
			}
			break;
		default:
			rl.setVisibility(View.GONE);
			break;
		}
	}
}
