/*
 * Holds one primary delegate and a list of event delegates without duplicates; the two Excute
 * methods call InitSDKDelegate on the primary if it is set, or on each listed delegate in
 * insertion order.
 */
package com.drararix.x3dgame;

import java.util.ArrayList;
import java.util.List;

public class SDKDelegate {
    private ISDKDelegate sdkDelegate;
    /**
     * Public, so code that adds to the list directly skips the duplicate check in
     * AddEventDelegate.
     */
    public List<ISDKDelegate> sdkDelegates=new ArrayList<>();
    public void AssignmentDelegate(ISDKDelegate _sdkDelegate){
        sdkDelegate=_sdkDelegate;
    }
    public void AddEventDelegate(ISDKDelegate _sdkDelegate){
        // contains uses equals, so a delegate counts as present if it is equal to a listed one,
        // not only if it is the same instance.
        if(sdkDelegates.contains(_sdkDelegate)) return;
        sdkDelegates.add(_sdkDelegate);
    }
    public void RemoveEventDelegate(ISDKDelegate _sdkDelegate){
        if(!sdkDelegates.contains(_sdkDelegate)) return;
        sdkDelegates.remove(_sdkDelegate);
    }
    public void ExcuteInitSDKDelegate(){
        if(sdkDelegate!=null){
            sdkDelegate.InitSDKDelegate();
        }
    }
    public void ExcuteInitSDKEventDelegates(){
        for(int i=0;i<sdkDelegates.size();i++){
            ISDKDelegate delegate=sdkDelegates.get(i);
            delegate.InitSDKDelegate();
        }
    }
}
