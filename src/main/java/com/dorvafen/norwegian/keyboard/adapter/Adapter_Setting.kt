/*
 * Binds a list of Setting_Moduler entries to rows inflated from recyclerlistview, putting the
 * title, short description and icon into each row's views; the row count is the list's size, so
 * every bound position is a valid list index.
 */
package com.dorvafen.norwegian.keyboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvafen.norwegian.keyboard.R

class Adapter_Setting(private val settingList: List<Setting_Moduler>) : RecyclerView.Adapter<Adapter_Setting.MyViewHolder>() {
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.txt)
        var txt_dec: TextView = view.findViewById(R.id.txt_dec)
        internal var icon:ImageView = view.findViewById(R.id.img)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to parent itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recyclerlistview, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val setting = settingList[position]
        holder.title.text = setting.title
        // shortDc, like title, may be null, which leaves the TextView empty.
        holder.txt_dec.text=setting.shortDc
        // icon is used as a drawable resource id, so it must be a valid drawable or the call
        // fails.
        holder.icon.setImageResource(setting.icon)
    }

    override fun getItemCount(): Int {
        return settingList.size
    }

}
