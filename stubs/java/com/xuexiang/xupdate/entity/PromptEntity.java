// Stands for XUpdate's PromptEntity (com.github.xuexiangjys:XUpdate; not served): the look of the
// prompt; the app's own prompter draws its dialog itself and reads nothing from it.
package com.xuexiang.xupdate.entity;

public class PromptEntity {
}
