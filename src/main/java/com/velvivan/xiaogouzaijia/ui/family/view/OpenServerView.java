/*
 * Shows one service as a row with its name, icon, an open switch and a price field, all inflated
 * into this LinearLayout. The constructor inflates the layout, then initView finds the child
 * views, then setView binds the ServerType. setView needs the fields that initView fills. Valid
 * prices typed into the field are written straight back into the shared ServerType. Each switch
 * tap reports the row position, the current price and 1 or 0 to the listener, so
 * setOnItemCheckedChangeListener must be called before the first tap.
 */
package com.velvivan.xiaogouzaijia.ui.family.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.math.BigDecimal;

public class OpenServerView extends LinearLayout {

	public TextView tvName;
	public ImageView ivLogo;
	public EditText etPrice;
	public View lyEdit;
	public TextView btnSwitch;
	public TextView tvUnit;
	private View line;
	public TextView tvLimit;
	
	/**
	 * Whether the row is in the opened or applying state; it starts as info.getApply()==1 and
	 * flips on each switch tap.
	 */
	boolean isApply = false;
	OnItemCheckedChangeListener listen;
	public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener listen) {
		this.listen = listen;
	}
	
	Context context;
	ServerType info;
	/**
	 * Row index, passed back to the listener as its id argument.
	 */
	private final int positon;
	
	public OpenServerView(int positon , Context context, ServerType info) {
		super(context);
		// Attaching to this view makes the layout's children its own, which is why findViewById in
		// initView finds them.
		LayoutInflater.from(context).inflate(R.layout.lv_server_applyserver, this,true);
		this.context = context;
		this.info = info;
		this.positon = positon;
		
		initView();
		setView();
	}
	
	
	public void setView() {
		tvName.setText(info.getService());
		ImageUtil.getInstance().getImage((Activity)context, info.getIcon(), ivLogo, R.drawable.bg_default_image_transparent);
		BigDecimal b = new BigDecimal(info.getPrice());  
		b.setScale(0,BigDecimal.ROUND_HALF_UP); 
		// A price of 0 counts as unset: the hint shows the lower bound, if there is one. Otherwise
		// the price is shown cut to an int, so 49.9 shows as "49".
		if(info.getPrice() == 0){
			if(info.getPriceMin()>0){
				etPrice.setHint("≥ "+info.getPriceMin());
			}
		}else{
			etPrice.setText(""+(int)info.getPrice());
		}
		etPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String strValue = s.toString();
			    // Clearing the field only restores the hint; info keeps its previous price.
			    if(StringUtil.isEmpty(strValue)){
			    	if(info.getPriceMin()>0){
			    		etPrice.setHint("≥ "+info.getPriceMin());
					}
				}else{
					try{
						
					  // Text that is not an int, such as "12.5" or a number beyond int range,
					  // throws, and the catch sets the price to 0.
					  int value = Integer.valueOf(s.toString());
					// A bound of 0 or less means no bound, and the maximum is checked first. With
					// min 20 and max 100, "150" shows the too-high message and "50" is stored.
					// While typing "150", the "1" briefly shows the too-low message.
					if(value>0 && info.getPriceMax()>0 && value>info.getPriceMax()){//高于最大值 
						tvLimit.setVisibility(View.VISIBLE);
						tvLimit.setText(getResources().getString(R.string.view_text_pricegreater, info.getPriceMax()));
					}else if(value>0&&info.getPriceMin()>0 && value<info.getPriceMin()){//低于最小值
						tvLimit.setVisibility(View.VISIBLE);
						tvLimit.setText(getResources().getString(R.string.view_text_priceless, info.getPriceMin()));
					}else{
						// Only an in-range value, or 0, reaches info; out-of-range input leaves
						// the old price.
						info.setPrice(value);
						tvLimit.setVisibility(View.GONE);
					}
					}catch(Exception e){
						info.setPrice(0.00);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// apply==1 means a request is already pending, so the switch gets the lighter background
		// and is disabled.
		btnSwitch.setBackgroundResource(info.getApply() == 1?R.drawable.bg_half_radius_lightgary:R.drawable.bg_half_radius_gary);
		btnSwitch.setText(info.getApply() == 1?getContext().getString(R.string.family_text_applying):getContext().getString(R.string.family_text_noopen));
		isApply = info.getApply() == 1?true:false;
		btnSwitch.setEnabled(!isApply);
		// The price area starts hidden in every state and appears only after a tap that opens the
		// row.
		lyEdit.setVisibility(View.INVISIBLE);
		btnSwitch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(!isApply){
					isApply = true;
					btnSwitch.setText(getContext().getString(R.string.family_text_applyopen));
					lyEdit.setVisibility(View.VISIBLE);
					btnSwitch.setBackgroundResource(R.drawable.bg_half_radius_yellow);
					// Reports whatever price the text watcher last stored, or the original one.
					listen.setCheckedChangeListener(positon,  info.getPrice(), 1);
				}else{
					isApply = false;
					btnSwitch.setText(getContext().getString(R.string.family_text_noopen));
					btnSwitch.setBackgroundResource(R.drawable.bg_half_radius_gary);
					lyEdit.setVisibility(View.INVISIBLE);
					// Closing hides the limit warning but keeps the typed text and the stored
					// price.
					tvLimit.setVisibility(View.GONE);
					listen.setCheckedChangeListener(positon,  info.getPrice(), 0);
				}
			}
		});
		
		
	}


	public void initView() {
		tvName = ((TextView) findViewById(R.id.applyserver_tv_typeName));
		ivLogo = ((ImageView) findViewById(R.id.applyserver_iv_icon));
		etPrice = ((EditText) findViewById(R.id.applyserver_et_price));
		lyEdit = findViewById(R.id.applyserver_ly_edit);
		btnSwitch = ((TextView) findViewById(R.id.applyserver_tv_button));
		tvUnit = ((TextView) findViewById(R.id.applyserver_tv_unit));
		line =  findViewById(R.id.applyserver_tv_line);
		tvLimit = (TextView) findViewById(R.id.familyServer_tv_limit);
	    // Tapping the price container toggles the soft keyboard and focuses the price field.
	    findViewById(R.id.ll_openEditPirce).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);;
				etPrice.requestFocus();
			}
		});
	
	}
	public void setLineVisibility(int flag){
		line.setVisibility(flag);
	}
	/**
	 * Callback for switch taps: id is the row position, and isOpen is 1 when opened, 0 when
	 * closed.
	 */
	public interface OnItemCheckedChangeListener {
		public abstract void setCheckedChangeListener(int id , double price, int isOpen);
	}
	
}
