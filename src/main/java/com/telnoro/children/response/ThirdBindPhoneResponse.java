package com.telnoro.children.response;

/**
 * Binding a phone to a third-party login signs the user in: the same answer as UserLoginResponse.
 */
public class ThirdBindPhoneResponse extends UserLoginResponse {
}
