package com.pelveno.pdf_editor_lib.translation.llm

import androidx.annotation.Keep

/**
 * LLM 번역 설정.
 *
 * 어떤 LLM provider를 사용할지, API 키, 모델명, 옵션을 담는다.
 *
 * @property provider 사용할 LLM 서비스 제공자
 * @property apiKey API 인증 키
 * @property model 모델 식별자
 * @property baseUrl API 엔드포인트 override. 지정하지 않으면 null.
 * @property maxTokens 응답 최대 토큰 수
 * @property temperature 0.0 = 가장 일관되고 결정적, 높을수록 창의적.
 * @property extraHeaders 추가 HTTP 헤더
 */
@Keep
data class LlmTranslationConfig(
    val provider: LlmProvider,
    val apiKey: String,
    val model: String,
    val baseUrl: String? = null,
    val maxTokens: Int = 4096,
    val temperature: Double = 0.0,
    val extraHeaders: Map<String, String> = emptyMap(),
)
