package com.gartetec.ads;

public class WSAdConfig {}
