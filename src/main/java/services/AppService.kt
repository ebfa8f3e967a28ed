package services

/** The SDK's app-level service the Koin scope registers (nothing reads it beyond the registration). */
interface AppService

class DefaultService : AppService
