/*
 * Shows the signed-in guardian's profile screen: the name and profile picture come from the
 * activity-wide DashboardViewModel, and rows lead to device settings, password change, support and
 * logout. A picture change runs picker, then compression, then a square crop, then an upload
 * through the view model, and the upload LiveData drives the spinner and reloads the image. Logout
 * clears the session and opens the login screen on a background thread, while the main thread
 * unpairs stored Bluetooth meters, empties the local device store and asks the server to drop the
 * push token. The guardian ID, tenant ID and session token arrive as fragment arguments and are
 * read in onCreateView, before any handler uses them.
 */
package com.lanridor.guardian.revamp.dashboard.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.arch.persistence.room.Room
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import client.users.models.User

import com.google.firebase.iid.FirebaseInstanceId
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.rentador.android.views.CircleImageView
import com.rentador.devices.RentadorDeviceDataSource
import com.rentador.devices.dao.DeviceSpecificationDao
import com.rentador.devices.database.DeviceDatabase
import com.rentador.devices.device_preference.DevicePreferenceActivity
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.DeviceType
import com.lanridor.guardian.GuardianService
import com.lanridor.guardian.LoginActivity
import com.lanridor.guardian.NetworkModule
import com.lanridor.guardian.R
import com.lanridor.guardian.SessionManager
import com.lanridor.guardian.revamp.CTConstants
import com.lanridor.guardian.revamp.ImageUtil
import com.lanridor.guardian.revamp.ProfilePictureActivity
import com.lanridor.guardian.revamp.Utils
import com.lanridor.guardian.revamp.dashboard.ChangePasswordActivity
import com.lanridor.guardian.revamp.dashboard.RentadorSupportActivity
import com.lanridor.guardian.revamp.dashboard.DashboardViewModel
import com.soundcloud.android.crop.Crop

import java.io.FileNotFoundException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException

import me.iwf.photopicker.PhotoPicker

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as the click listener for the four settings rows, while the two picture views use
 * lambdas; all of these are attached only once guardian details first arrive, through fillUI and
 * initActions.
 */
class ProfileFragment : Fragment(), View.OnClickListener {

    /**
     * Filled from the arguments by readBundle and null when a key is absent; these values are
     * forwarded to device settings and change password.
     */
    private var guardianId: String? = null
    private var tenantId: String? = null
    /**
     * Session token passed to device settings, change password and the push token deletion call,
     * which asserts it is non-null.
     */
    private var xToken: String? = null
    /**
     * Shown while the picture loads and when it fails; fillUI replaces it according to gender, so
     * before then it is the default image.
     */
    private var placeHolder = R.drawable.man
    /**
     * Last known picture URL; while it is null, "view picture" shows a no-picture message instead
     * of opening the full-screen viewer.
     */
    private var profilePicUrl: String? = null
    var bluetoothManager: BluetoothManager? = null
    /**
     * Scoped to the host activity, so this fragment shares one DashboardViewModel and its LiveData
     * with the activity's other fragments; the first access needs the fragment to be attached.
     */
    private val viewModel: DashboardViewModel by lazy {
        ViewModelProviders.of(activity!!).get(DashboardViewModel::class.java)
    }
    /**
     * Set by initializeBluetooth; on newer API levels getPairedDevice reads it, so unPairDevice
     * initializes Bluetooth before looking up a device.
     */
    var bluetoothAdapter: BluetoothAdapter? = null

    private val PERMISSION_REQUEST_CODE = 1212

    private var currentView: View? = null
    /**
     * URI of the compressed copy that is cropped and then uploaded; it is kept in a field because
     * the crop result arrives in a later onActivityResult call.
     */
    var imgOutputUri: Uri? = null
    /**
     * Request code for the full-screen viewer; an OK result under this code deletes the picture.
     */
    private val fullScreenRequestCode = 3003


    companion object {
        private const val GUARDIAN_ID_KEY = "GUARDIAN_ID"
        private const val TENANT_ID_KEY = "TENANT_ID"
        private const val X_TOKEN_KEY = "TOKEN"

        /**
         * Reassigned on every newInstance call, so it holds the manager passed most recently.
         */
        private lateinit var fragmentManager: FragmentManager
        /**
         * Puts the IDs and the token into the arguments bundle so the framework can recreate the
         * fragment through its no-argument constructor and keep these values.
         */
        fun newInstance(
            id: String,
            token: String,
            tenantId: String,
            fm: FragmentManager
        ): ProfileFragment {
            val args = Bundle()
            args.putString(GUARDIAN_ID_KEY, id)
            args.putString(TENANT_ID_KEY, tenantId)
            args.putString(X_TOKEN_KEY, token)
            fragmentManager = fm
            val fragment = ProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun readBundle(bundle: Bundle?) {
        bundle?.let {
            guardianId = it.getString(GUARDIAN_ID_KEY)
            tenantId = it.getString(TENANT_ID_KEY)
            xToken = it.getString(X_TOKEN_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        currentView = inflater.inflate(R.layout.fragment_guardian_profile, container, false)
        // Reading the arguments here means the ID fields are set before onViewCreated and before
        // any click handler can run.
        readBundle(arguments)
        return currentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are registered first, so the result of the fetch on the next line reaches
        // fillUI.
        setUpDataObserver()
        viewModel.getGuardianData()
        val txtVersion = view!!.findViewById<TextView>(R.id.txt_appVersion)
        // Formats the literal version into the text_version string resource.
        txtVersion.text = getString(R.string.text_version, "1.12")
    }

    //region UI setup

    private fun setUpDataObserver() {
        // Observers are bound to the view's lifecycle, so each goes with the view it was added
        // for.
        viewModel.guardianDetails.observe(viewLifecycleOwner, Observer {
            // Success fills the UI, loading does nothing, and every other response shows a generic
            // error snack bar.
            when (it) {
                is DashboardViewModel.GuardianDetailsResponse.Success -> {
                    fillUI(it.guardian)
                }
                is DashboardViewModel.GuardianDetailsResponse.IsLoading -> {
                }
                else -> {
                    Utils.showSnackBar(
                        currentView!!,
                        requireContext(),
                        getString(R.string.something_went_wrong),
                        Snackbar.LENGTH_SHORT
                    )
                }
            }
        })

        viewModel.profPicUpload.observe(viewLifecycleOwner, Observer {
            when (it) {
                is DashboardViewModel.ProfilePictureUploadData.IsLoading -> {
                    // The upload state drives the spinner over the profile image: it is visible
                    // while loading and hidden after both error and success.
                    view!!.findViewById<ProgressBar>(R.id.progress_profIcon).visibility =
                        View.VISIBLE
                }
                is DashboardViewModel.ProfilePictureUploadData.IsError -> {
                    view!!.findViewById<ProgressBar>(R.id.progress_profIcon).visibility =
                        View.GONE
                    Utils.showSnackBar(
                        view!!,
                        context!!,
                        context!!.getString(R.string.something_went_wrong),
                        Snackbar.LENGTH_SHORT
                    )
                }
                is DashboardViewModel.ProfilePictureUploadData.Success -> {
                    view!!.findViewById<ProgressBar>(R.id.progress_profIcon).visibility =
                        View.GONE
                    // Storing the new URL means "view picture" opens the image that was just
                    // uploaded.
                    profilePicUrl = it.profPicUrl
                    loadImage(profilePicUrl)
                    Utils.showSnackBar(
                        view!!,
                        context!!,
                        context!!.getString(R.string.text_prof_pic_success),
                        Snackbar.LENGTH_SHORT
                    )
                }

            }
        })


    }

    private fun fillUI(guardian: User) {
        // Gender is compared ignoring case: a value equal to CTConstants.MALE picks the male
        // image, any other non-null value the female image, and null the default man drawable.
        placeHolder = if (guardian.gender != null)
            if (guardian.gender.equals(CTConstants.MALE, true))
                R.drawable.profile_image_male
            else
                R.drawable.profile_image_female
        else
            R.drawable.man

        // The placeholder is chosen before loadImage runs, so a null URL shows the gender image
        // that is set as the error drawable.
        profilePicUrl = guardian.profilePhotoURL
        loadImage(profilePicUrl)
        view!!.findViewById<TextView>(R.id.txt_guardianName).text =
            guardian.firstName +" "+guardian.lastName

        // Each later Success calls this again and sets the same listeners again.
        initActions()
    }

    @SuppressLint("CheckResult")
    private fun loadImage(profImgUrl: String?) {
        // The options turn off the disk cache and add a signature built from the current time, so
        // each load gets a new key and the image is fetched again even when the URL has not
        // changed.
        val req = RequestOptions()
        req.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
        req.signature(ObjectKey(System.currentTimeMillis().toString()))
        req.placeholder(placeHolder)
        req.error(placeHolder)
        Glide.with(requireContext())
            .load(profImgUrl)
            .apply(req)
            .into(view!!.findViewById<CircleImageView>(R.id.img_guardianIcon))
    }

    private fun initActions() {
        // The image and the edit label open the same view-or-change menu.
        view!!.findViewById<CircleImageView>(R.id.img_guardianIcon).setOnClickListener {
            pictureAction()
        }

        view!!.findViewById<TextView>(R.id.txt_editPic).setOnClickListener {
            pictureAction()
        }

        view!!.findViewById<TextView>(R.id.txt_deviceSettings).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.txt_changePwd).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.txt_support).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.txt_logout).setOnClickListener(this)
    }


    /**
     * Asks for both read and write storage access, although isPermissionGranted checks only read
     * access.
     */
    private fun requestPermission() {
        requestPermissions(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), PERMISSION_REQUEST_CODE
        )
    }

    /**
     * Read access alone decides whether the picture menu opens.
     */
    private fun isPermissionGranted(): Boolean {
        return (ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * With permission granted, shows a two-item menu; without it, this tap only requests
     * permission and shows no menu.
     */
    private fun pictureAction() {
        if (isPermissionGranted()) {
            val elements = arrayOf(
                getString(R.string.text_view_pic),
                getString(R.string.text_change_pic)
            )

            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(getString(R.string.text_choose_option))

            // The clicked label itself is passed on, and pictureActions matches it against the
            // same string resources.
            builder.setItems(elements) { dialog, pos ->
                Log.e("CLICKED", elements[pos])
                pictureActions(elements[pos])
            }
            builder.show()
        } else {
            requestPermission()
        }
    }

    private fun choosePicture() {
        // Allows one photo with the camera enabled, no GIFs and no preview; the result returns to
        // this fragment under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
            .setPhotoCount(1)
            .setShowCamera(true)
            .setShowGif(false)
            .setPreviewEnabled(false)
            .start(requireContext(), this, PhotoPicker.REQUEST_CODE)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Three results are handled: the picker result starts compression and cropping, the crop
        // result starts the upload, and an OK from the full-screen viewer deletes the picture;
        // cancelled results match no branch.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                val photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
                Log.e("photos", photos.toString())
                // Only the first path is used, and an empty list does nothing.
                if (photos.size > 0) {
                    // The picker returns plain file paths, so each is turned into a file URI; the
                    // compressed copy's URI is then the crop output and the upload source.
                    imgOutputUri = Uri.parse("file:///" + photos.first())
                    val newImgPath = ImageUtil.compressImage(
                        requireContext().contentResolver,
                        imgOutputUri.toString()
                    )
                    imgOutputUri = Uri.parse("file:///$newImgPath")
                    // Cropping reads the compressed copy and writes the square result over it,
                    // so the picked file stays as it was.
                    Crop
                        .of(imgOutputUri, imgOutputUri)
                        .asSquare()
                        .start(requireContext(), this)
                }

            }

        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // If no picked photo has set the URI, an error snack bar is shown instead of starting
            // an upload.
            imgOutputUri?.let {
                uploadProfilePicture(it)
            } ?: Utils.showSnackBar(
                view!!,
                requireContext(),
                requireContext().getString(R.string.something_went_wrong),
                Snackbar.LENGTH_SHORT
            )

        } else if (resultCode == Activity.RESULT_OK && requestCode == fullScreenRequestCode) {

            // An OK result from the full-screen viewer, which was opened as editable, is taken as
            // a request to remove the picture.
            viewModel.deleteProfilePic()
        }
    }

    /**
     * Reads the EXIF orientation and returns the bitmap rotated by 90, 180 or 270 degrees to match
     * it; any other value, including undefined, returns the input unchanged.
     */
    private fun rotateImageIfRequired(
        context: Context,
        img: Bitmap,
        selectedImage: Uri
    ): Bitmap {
        val input = context.contentResolver.openInputStream(selectedImage)
        // The stream-based ExifInterface constructor is used above API 23, and older versions read
        // from the URI's file path.
        val ei = if (Build.VERSION.SDK_INT > 23)
            ExifInterface(input)
        else
            ExifInterface(selectedImage.path)

        val orientation = ei.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )
        Log.e("orientation", orientation.toString())

        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(img, 90)

            ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(img, 180)

            ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(img, 270)

            else -> img
        }
    }

    private fun rotateImage(
        img: Bitmap,
        degree: Int
    ): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        // Rotating a 400x300 bitmap by 90 gives a 300x400 one; the input is recycled afterwards,
        // so callers must use only the returned bitmap.
        val rotatedImg = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
        img.recycle()
        return rotatedImg
    }


    /**
     * Loads the file into memory and hands it to the view model as an octet-stream body; the
     * progress and the result come back through the profPicUpload observer.
     */
    private fun uploadProfilePicture(filePath: Uri) {
        val inputStream: InputStream

        try {
            inputStream = activity!!.contentResolver.openInputStream(filePath)

            // The buffer is sized from available(), and the stream is read until it reports end of
            // stream.
            val bytes = ByteArray(inputStream.available())
            while (inputStream.read(bytes) != -1) {
            }
            inputStream.close()
            val fileToUpload =
                RequestBody.create(
                    MediaType.parse("application/octet-stream"),
                    bytes
                )
            viewModel.uploadProfPic(fileToUpload)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Utils.showSnackBar(
                (view!!.findViewById<CircleImageView>(R.id.img_guardianIcon)),
                requireContext(),
                requireContext().getString(R.string.something_went_wrong),
                Snackbar.LENGTH_SHORT
            )
        }
    }

    private fun pictureActions(option: String) {

        // Compares the option with the same string resources the menu was built from.
        if (option == getString(R.string.text_view_pic)) {

            if (profilePicUrl != null) {
                // Opened for a result with editing enabled, so the viewer can return OK to ask
                // onActivityResult for deletion.
                startActivityForResult(
                    Intent(context, ProfilePictureActivity::class.java)
                        .putExtra(CTConstants.KEY_PROFILE_PIC_URL, profilePicUrl)
                        .putExtra(CTConstants.KEY_PIC_EDITABLE, true), fullScreenRequestCode
                )
            } else {
                Utils.showSnackBar(
                    view!!,
                    requireContext(),
                    requireContext().getString(R.string.text_no_pro_pic),
                    Snackbar.LENGTH_SHORT
                )
            }

        } else if (option == getString(R.string.text_change_pic)) {
            choosePicture()
        }

    }




    //endregion


    override fun onClick(view: View) {
        // Dispatches on the view ID; these four IDs are the ones initActions registers.
        when (view.id) {
            R.id.txt_deviceSettings -> {

                // Device settings receive the tenant, the user, the patient role and the session
                // token.
                startActivityForResult(Intent(context, DevicePreferenceActivity::class.java).apply {
                    putExtra(DeviceConstants.TENANTID, tenantId)
                    putExtra(DeviceConstants.USERID, guardianId)
                    putExtra(DeviceConstants.ROLE, DeviceConstants.Role.PATIENT.role)
                    putExtra(DeviceConstants.SESSIONID, xToken)
                }, 1)
            }
            R.id.txt_support -> {
                startActivity(Intent(context, RentadorSupportActivity::class.java))

            }
            R.id.txt_changePwd -> {
                val intent = Intent(context, ChangePasswordActivity::class.java)
                intent.putExtra(CTConstants.XTOKEN, xToken)
                intent.putExtra(CTConstants.USER_ID, guardianId)
                startActivity(intent)
            }
            R.id.txt_logout -> {
                // Any exception while building or showing the dialog is logged.
                try {
                    val context = requireContext()
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(getString(R.string.confirm_logout))
                        .setPositiveButton(getString(R.string.yes)) { dialog, which ->
                            Thread(Runnable {
                                SessionManager.getInstance(activity?.application!!).logOut()
                                val intent = Intent(context, LoginActivity::class.java)
                                intent.addFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                                )
                                startActivity(intent)
                                activity?.finish()

                            }).start()
                            deleteDevices()
                            deleteDeviceFromDb()
                            // A null push token makes deleteTokenFromServer skip the server call.
                            deleteTokenFromServer(FirebaseInstanceId.getInstance().token)
                        }
                        .setNegativeButton(getString(R.string.no)) { dialog, which -> }
                    val alertDialog = builder.create()
                    alertDialog?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Opens the device data source, deletes every stored device and closes it again, all
     * synchronously on the calling thread.
     */
    fun deleteDeviceFromDb() {
        val database = RentadorDeviceDataSource(context)
        database.open()
        database.deleteAllDevices()
        database.close()
    }

    /**
     * Unpairs each of the three meter types, and each call initializes Bluetooth again.
     */
    fun deleteDevices() {
        unPairDevice(DeviceType.AND_BP_METER.toString())
        unPairDevice(DeviceType.AND_THERMOMETER.toString())
        unPairDevice(DeviceType.AND_WEIGHT.toString())
    }

    /**
     * Addresses are stored per device type in the "ANDDevice" preferences; a missing key gives an
     * empty string, and a missing context gives null.
     */
    private fun getDeviceAddress(deviceType: String): String? {
        val sharedPreferences = context?.getSharedPreferences(
            "ANDDevice", 0
        )
        return sharedPreferences?.getString(deviceType, "")
    }

    /**
     * Removes the stored address for the type; apply writes it in the background.
     */
    private fun deleteDevice(deviceType: String) {
        val sharedPreferences = context?.getSharedPreferences(
            "ANDDevice", 0
        )
        val editor = sharedPreferences?.edit()
        editor?.remove(deviceType)?.apply()
    }

    /**
     * Returns null for an empty address; otherwise getRemoteDevice builds a device object for the
     * address, and on newer API levels the result is null while bluetoothAdapter is unset.
     */
    fun getPairedDevice(address: String): BluetoothDevice? {
        var pairedDevice: BluetoothDevice? = null
        if (!address.isEmpty()) {
            val device: BluetoothDevice? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bluetoothAdapter?.getRemoteDevice(address)
            } else {
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
            }
            if (device != null) {
                pairedDevice = device
            }
        }
        return pairedDevice
    }

    /**
     * Bluetooth is initialized first so getPairedDevice has an adapter; an empty stored address,
     * for example "", returns early.
     */
    private fun unPairDevice(deviceType: String) {
        initializeBluetooth()
        val address: String? = getDeviceAddress(deviceType)
        if (address?.isEmpty()==true) return
        val pairedDevice: BluetoothDevice? = getPairedDevice(address!!)
        if (pairedDevice != null) {
            try {
                // removeBond is a hidden API, so it is called through reflection
                val m = pairedDevice.javaClass.getMethod("removeBond")
                // The stored address is removed before the reflective call, so it is already gone
                // if invoke throws.
                deleteDevice(deviceType)
                m.invoke(pairedDevice)

            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Looks up the Bluetooth manager and adapter and shows a toast if either is missing; any
     * exception is logged.
     */
    private fun initializeBluetooth() {
        try {
            bluetoothManager =
                context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
            if (bluetoothManager == null) {
                Toast.makeText(
                    context,
                    getString(R.string.bluetooth_manager_error),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                bluetoothAdapter = bluetoothManager?.adapter
                if (bluetoothAdapter == null) {
                    Toast.makeText(
                        context,
                        getString(R.string.bluetooth_manager_error),
                        Toast.LENGTH_LONG
                    ).show()
                } else if (bluetoothAdapter?.isEnabled == true) {
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the device specification Room database with main-thread queries and destructive
     * migration allowed, then deletes all of its rows synchronously.
     */
    private fun deleteDeviceSpec() {
        val db: DeviceDatabase = Room.databaseBuilder(
            requireContext(), DeviceDatabase::class.java,
            "lanridor_devicespecification.db"
        )
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
        val mDeviceSpecificationDao: DeviceSpecificationDao = db.DeviceSpecificationDao()
        mDeviceSpecificationDao.deleteAll()
    }

    /**
     * Sends the request without waiting for it: both callbacks are empty, so the outcome is
     * ignored, and any exception while building the call, including a null xToken, is logged.
     */
    fun deleteTokenFromServer(fireBaseToken: String?) {
        if (fireBaseToken != null) try {
            val apiService =
                NetworkModule.getRetrofitInstance().create(GuardianService::class.java)
            apiService.deleteFirebaseToken(xToken!!, fireBaseToken)
                .enqueue(object : Callback<Void?> {
                    override fun onResponse(
                        call: Call<Void?>,
                        response: Response<Void?>
                    ) {
                    }

                    override fun onFailure(
                        call: Call<Void?>,
                        t: Throwable
                    ) {
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
