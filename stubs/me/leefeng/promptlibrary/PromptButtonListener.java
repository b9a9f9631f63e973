// Stand-in for PromptLibrary (me.leefeng.promptlibrary): the listener of an alert button.
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
