/*
 * A stateful use case that assigns a profile to a memory slot in two phases. First, assignProfile
 * stores the new profile and the slot index of the current profile in fields, then asks the device
 * repository to set the active profile. Second, the observable from buildUseCaseObservable listens
 * to the device's assign results and, on each success, decides whether the profile repository also
 * needs an assignProfile call. The stream reads the fields at each emission, so it acts on
 * whatever assignProfile stored most recently.
 */
package com.tallavik.patricia.domain

import com.tallavik.patricia.common.Response
import com.tallavik.patricia.common.Status
import com.tallavik.patricia.common.arch.UseCase
import com.tallavik.patricia.data.mapper.ProfileDataMapper
import com.tallavik.patricia.domain.executor.PostExecutionThread
import com.tallavik.patricia.domain.executor.ThreadExecutor
import com.tallavik.patricia.model.Profile
import com.tallavik.patricia.repository.IDeviceRepository
import com.tallavik.patricia.repository.IProfileRepository
import com.tallavik.patricia.utils.CustomLogger
import io.reactivex.Observable
import javax.inject.Inject

class AssignProfileUsecase@Inject constructor(
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread,
    private val deviceRepository: IDeviceRepository,
    private val profileRepository: IProfileRepository,
    private val profileMapper: ProfileDataMapper) :
    UseCase<Response<Boolean>, AssignProfileUsecase.Param>(
        threadExecutor, postExecutionThread) {


    /**
     * Pending assignment shared between assignProfile and the stream; it starts as null and slot
     * 0.
     */
    private var profile: Profile? = null
    private var slotIndex: Int = 0

    fun assignProfile(newProfile: Profile?, currentProfile: Profile) {
        profile = newProfile
        // The slot is taken from the profile being replaced, not from the new one.
        slotIndex = currentProfile.memorySlotIndex
        CustomLogger.d("assignProfile: $newProfile")
        CustomLogger.d("assignProfile: $slotIndex")
        deviceRepository.setAssignActiveProfile(profile, slotIndex)
    }

    override fun buildUseCaseObservable(param: Param): Observable<Response<Boolean>> {
        // Each device emission maps to its own inner observable, so a failed emission becomes a
        // 204 error value instead of ending the stream.
        return deviceRepository.observeAssignActiveProfile()
            .flatMap {
                assignProfileIfSuccess(this, it)
            }
    }

    /**
     * The companion can read the private fields, so the instance is passed in explicitly.
     */
    companion object {
        // Performs the actual profile assignment when necessary.
        private fun assignProfileIfSuccess(usecase: AssignProfileUsecase, response: Response<*>):
                Observable<Response<Boolean>> {
            return if (response.status == Status.SUCCESS) {
                val pendingProfile = usecase.profile
                // Example: a pending profile already in slot 2 with slotIndex 2 returns
                // success(true) without touching the repository, while one in slot 1 is written to
                // slot 2.
                if (pendingProfile != null && pendingProfile.memorySlotIndex == usecase.slotIndex) {
                    Observable.just(Response.success(true))
                } else {
                    usecase.profileRepository.assignProfile(usecase.profileMapper.transform(pendingProfile), usecase.slotIndex)
                        .map { response -> toBooleanResponse(response) }
                }
            } else {
                // The device response's own data is dropped; only its status matters.
                Observable.just(Response.error(204, false))
            }
        }

        private fun toBooleanResponse(result: Response<*>): Response<Boolean> {
            // A non-success result is reported as error code 204 with false. Otherwise null data
            // becomes false, and non-Boolean data makes the cast throw.
            if (result.status != Status.SUCCESS) {
                return Response.error(204, false)
            }
            return Response.success(result.data as Boolean? ?: false)
        }
    }

    /**
     * As we don't need parameter data from other use case, no need to supply parameter from outside.
     */
    class Param private constructor() {
        companion object {
            @JvmStatic
            fun create(): Param {
                return Param()
            }
        }
    }
}
