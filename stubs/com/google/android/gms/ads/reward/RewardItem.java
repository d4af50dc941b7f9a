package com.google.android.gms.ads.reward;

/** Stand-in for the reward that a rewarded video grants. */
public class RewardItem {
}
