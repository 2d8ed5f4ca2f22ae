/*
 * Chooses a controller by tag: "gender", "name" and "introduce" each pick their own controller,
 * and a null or unknown tag falls back to the gender controller.
 */
package com.lorvavo.cartoondetail.controler;

import android.content.Context;

public class PageControlerFactory {
    public static PageControler getPageControler(Context context,Object tag){
        if(tag!=null&&tag.equals("gender")){
         return   new GenderPageControler(context);
        }else if(tag!=null&&tag.equals("name")){
            return new NamePageControler(context);
        }else if(tag!=null&&tag.equals("introduce")){
            return new IntroducePageControler(context);
        }
        return new GenderPageControler(context);
    }
}
