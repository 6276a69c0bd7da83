package lib.page.core.weather

/**
 * Posted on the default EventBus when the user switches between Celsius and Fahrenheit.
 */
class TempTypeChangeEvent
