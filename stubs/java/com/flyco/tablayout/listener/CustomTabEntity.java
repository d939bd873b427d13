// Stands for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout:FlycoTabLayout_Lib; not served):
// the title and the two icons of one tab.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
