/*
 * Pairs each notification or widget look with a layout and a preview image, held as fixed
 * constants in one object. Each ImgStyle keeps a layout resource beside the mipmap that shows it,
 * and the names tie one to the other. Some looks come in a Huawei or float form beside the plain
 * one.
 */
package com.talverio.component.notification

import com.talverio.component.R

object ImgStyleRes {
    val NOTIFICATION_AD_BACK = ImgStyle(R.layout.layout_img_notification_ad_back, R.mipmap.ic_img_notification_ad_back)
    val NOTIFICATION_ONE = ImgStyle(R.layout.layout_img_notification_one, R.mipmap.ic_img_notification_one)
    val NOTIFICATION_ONE_HUAWEI = ImgStyle(R.layout.layout_img_notification_one_huawei, R.mipmap.ic_img_notification_one_huawei)
    val NOTIFICATION_ONE_FLOAT = ImgStyle(R.layout.layout_img_notification_one_float, R.mipmap.ic_img_notification_one_float)
    val NOTIFICATION_TWO = ImgStyle(R.layout.layout_img_notification_two, R.mipmap.ic_img_notification_two)
    val NOTIFICATION_TWO_HUAWEI = ImgStyle(R.layout.layout_img_notification_two_huawei, R.mipmap.ic_img_notification_two_huawei)
    val WIDGET_1X4_ONE = ImgStyle(R.layout.layout_img_widget_1x4_one, R.mipmap.ic_img_widget_1x4_one)
    val WIDGET_1X4_TWO = ImgStyle(R.layout.layout_img_widget_1x4_two, R.mipmap.ic_img_widget_1x4_two)
    val WIDGET_2X2_ONE = ImgStyle(R.layout.layout_img_widget_2x2_one, R.mipmap.ic_img_widget_2x2_one)
    val WIDGET_2X2_TWO = ImgStyle(R.layout.layout_img_widget_2x2_two, R.mipmap.ic_img_widget_2x2_two)

    /**
     * Both fields are raw resource ids from R, so a style is valid only within the module's own
     * resources; as a data class, two styles with the same ids are equal.
     */
    data class ImgStyle(
        val layoutRes: Int,
        val imageRes: Int
    )
}
