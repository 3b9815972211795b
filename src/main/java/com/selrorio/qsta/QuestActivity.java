/*
 * Concrete activity that inherits all behavior from CommonActivity and only supplies a
 * base64-encoded public key through the getBase64PublicKey override.
 */
package com.selrorio.qsta;

public class QuestActivity extends CommonActivity {

	private static final String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiS4UoGm9QPG0NgZOCCfRhLUWv83tqZEmRMguJgQWQAFdAt4jIj2bQU7Vx6cdN2gWBkLH1dUP1ugTIAOur+cd4v7qzOfeBkYdMvqHYEq7MIegh6XgPx7cTaLySmBsxUOHontoG4PdfAmhiT0FTGs1k32HmU0UcX6vyilskX/5JxOswLcXK1HydExZqkTqsB/lG8igYPeAr1B++csQbWX73bcVI+/mEkpJCTfnONg4DrPcnAOT/dNt7blRZd225DKs0ExVLRe3eTwqfi6DVqHM0s3vFZijh3PQ4GPxHVRbPf+N+C3fO7jboWAH0Z8BIdYotCKy86l5ojo2mdJ9TAbYfQIDAQAB";

	@Override
	public String getBase64PublicKey() {
		return BASE64_PUBLIC_KEY;
	}

}
