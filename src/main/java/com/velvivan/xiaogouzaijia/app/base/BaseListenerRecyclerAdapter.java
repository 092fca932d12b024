/*
 * Base RecyclerView adapter whose holders forward item clicks to an OnRecyclerItemListenner with
 * the clicked view and its adapter position. The adapter keeps the listener and the host activity,
 * and each holder wires its click handling before calling initView.
 */
package com.velvivan.xiaogouzaijia.app.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvivan.xiaogouzaijia.app.AppActivity;

public abstract class BaseListenerRecyclerAdapter<V extends BaseListenerRecyclerAdapter.ViewHolder> extends RecyclerView.Adapter<V>{

    public OnRecyclerItemListenner chickView =null;
    public AppActivity activity;
    public BaseListenerRecyclerAdapter(AppActivity activity){
        this.activity=activity;
    }

    public void setOnClickItem(OnRecyclerItemListenner chickView){
        this.chickView=chickView;
    }


    /**
     * Subclasses return false so that new holders get no click listener on their item view.
     */
    public boolean setItemClickble(){
        return true;
    };

    public abstract class  ViewHolder extends RecyclerView.ViewHolder{


        /**
         * The holder uses the listener passed in here rather than the adapter field, so
         * setOnClickItem must run before holders are created for clicks to reach it.
         */
        public ViewHolder(View view,final OnRecyclerItemListenner chickView) {
            super(view);
            if(setItemClickble()){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(chickView!=null){
                            chickView.onClickItem(v,getAdapterPosition());
                        }
                    }
                });
        }

            initView(view);
        }
        public abstract void initView(View itemView);
    }
}
