/*
 * Empty event posted on EventBus when the picture dialog's dismiss text is tapped.
 */
package com.zalmenia.bwprint.view.SwitchPictures;

public class MessagEvent {
}
