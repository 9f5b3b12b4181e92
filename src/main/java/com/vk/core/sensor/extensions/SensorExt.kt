/*
 * Wraps Android motion sensors as RxJava Flowables and tells whether a sensor exists. Every
 * observe* function goes through one private builder. It looks up the default sensor of a type,
 * registers a listener at the requested period and maps each event's value array to a Vector3D.
 * The listener is unregistered when the stream is cancelled. The has* checks use the same lookup,
 * so a true answer means observe for that type registers instead of failing.
 */
package com.vk.core.sensor.extensions

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

/**
 * The device's motion sensors as streams: each observe* call listens to one sensor at the given
 * sampling period (microseconds) until the stream is cancelled.
 */
data class Vector3D(val x: Float, val y: Float, val z: Float)

private val Context.sensorManager: SensorManager?
    get() = getSystemService(Context.SENSOR_SERVICE) as? SensorManager

/**
 * False both when the sensor system service is unavailable and when the device has no default
 * sensor of this type.
 */
private fun Context.hasSensor(type: Int) = sensorManager?.getDefaultSensor(type) != null

fun Context.hasAccelerometerSensor(): Boolean = hasSensor(Sensor.TYPE_ACCELEROMETER)

fun Context.hasGyroscopeSensor(): Boolean = hasSensor(Sensor.TYPE_GYROSCOPE)

fun Context.hasOrientationSensor(): Boolean = hasSensor(Sensor.TYPE_ROTATION_VECTOR)

/** Acceleration along x, y, z in m/s². */
fun Context.observeAcceleration(samplingPeriodUs: Int): Flowable<Vector3D> =
    observe(Sensor.TYPE_ACCELEROMETER, samplingPeriodUs) { Vector3D(it[0], it[1], it[2]) }

/** Rotation speed around x, y, z in rad/s. */
fun Context.observeAngularVelocity(samplingPeriodUs: Int): Flowable<Vector3D> =
    observe(Sensor.TYPE_GYROSCOPE, samplingPeriodUs) { Vector3D(it[0], it[1], it[2]) }

/** Orientation as azimuth, pitch and roll in radians. */
fun Context.observeOrientation(samplingPeriodUs: Int): Flowable<Vector3D> =
    observe(Sensor.TYPE_ROTATION_VECTOR, samplingPeriodUs) { values ->
        val matrix = FloatArray(9)
        // getRotationMatrixFromVector fills a 3 x 3 matrix (9 floats) from the rotation vector,
        // and getOrientation then writes azimuth, pitch and roll into angles in that order.
        val angles = FloatArray(3)
        SensorManager.getRotationMatrixFromVector(matrix, values)
        SensorManager.getOrientation(matrix, angles)
        Vector3D(angles[0], angles[1], angles[2])
    }

/**
 * LATEST backpressure keeps only the newest unconsumed reading, so a slow subscriber skips samples
 * instead of buffering them.
 */
private fun Context.observe(type: Int, samplingPeriodUs: Int, map: (FloatArray) -> Vector3D): Flowable<Vector3D> =
    Flowable.create({ emitter ->
        val manager = sensorManager
        val sensor = manager?.getDefaultSensor(type)
        if (manager == null || sensor == null) {
            emitter.onError(IllegalStateException("No sensor of type $type"))
            return@create
        }
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) = emitter.onNext(map(event.values))
            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
        manager.registerListener(listener, sensor, samplingPeriodUs)
        // Cancelling or disposing the subscription unregisters the listener, so the sensor stops
        // delivering events for this stream.
        emitter.setCancellable { manager.unregisterListener(listener) }
    }, BackpressureStrategy.LATEST)
