package com.dorvafen.norwegian.keyboard.adapter

/**
 * icon is a drawable resource id. Both text fields may be null.
 */
class Setting_Moduler(var shortDc: String?,
                      var title: String?, var icon: Int
)
