package com.galmevo.airplug;

/**
 * The device list of a phone user's account.
 */
public class PhoneSlaveListActivity extends AirPlugListActivty {
}
